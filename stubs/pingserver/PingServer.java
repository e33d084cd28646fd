/*
 * Stand-in for the outside ping server that MiscTests.PingClient talks to (the server is not part
 * of this tree). It speaks the client's protocol: accept one connection on port 4444 of this
 * machine (loopback only); for each of N rounds send one non-zero byte and read the client's
 * 3200-byte block; then send 0 and exit.
 *
 * Start (Java 17 single-file launch, no build step), from the repository root:
 *     java stubs/pingserver/PingServer.java [rounds]      (default 5 rounds)
 * It prints "PingServer listening on 4444" once it accepts connections.
 */

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

public class PingServer
{
    public static void main(String[] args) throws Exception
    {
        int rounds = args.length > 0 ? Integer.parseInt(args[0]) : 5;
        byte[] block = new byte[3200];
        try (ServerSocket server = new ServerSocket(4444, 1, InetAddress.getLoopbackAddress()))
        {
            System.out.println("PingServer listening on 4444");
            System.out.flush();
            try (Socket s = server.accept())
            {
                OutputStream os = s.getOutputStream();
                DataInputStream is = new DataInputStream(s.getInputStream());
                for (int r = 0; r < rounds; r++)
                {
                    os.write(1);
                    os.flush();
                    is.readFully(block);
                }
                os.write(0);
                os.flush();
                System.out.println("PingServer received " + rounds + " blocks of 3200 bytes");
            }
        }
    }
}
