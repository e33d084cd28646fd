package MiscTests;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.UnknownHostException;

/**
 * This is the PingClient program which sends and receives data on a socket to
 * be timed for kb/s and ms benchmarking.
 */

public class PingClient 
{

    /**
     * args[0] must give the host name; a missing argument throws before any connection is
     * attempted.
     */
    public static void main(String[] args) throws IOException 
    {
        Socket kkSocket = null;
        OutputStream os = null;
        InputStream is = null;

        try 
        {
            kkSocket = new Socket(args[0], 4444);
            os = kkSocket.getOutputStream();
            is = kkSocket.getInputStream();
        } 
        catch (UnknownHostException e) 
        {
            System.err.println("Don't know about host: pinghost.example.");
            System.exit(1);
        }
        catch (IOException e) 
        {
            System.err.println("Couldn't get I/O for the connection to: pinghost.example.");
            System.exit(1);
        }

        // creates a byte array of size sz and fills it with indexes mod 256
        int sz = 3200;
        byte[] data = new byte[sz];
        // Each payload byte is its index modulo 256, e.g. index 300 holds 44.
        for (int k=0; k<sz; k++) data[k] = (byte)(k % 256);
		    
        // this loop sends data to the server until the server sends back a 0
        int i=0;
        long t1 = System.currentTimeMillis();
	    while (true) 
        {
            // The server paces the client: each byte that arrives triggers one 3200-byte send, and
            // a 0 byte stops the loop. A -1 at end of stream does not stop it.
            int f = is.read();
            if (f == 0) break;
            os.write(data);
            i++;
        }
        // records sending time and prints it out along with amount of data sent
        long t2 = System.currentTimeMillis();
        // The kb figure is i*3200/1000 with integer division, so 5 rounds print 16 kb.
        System.out.println("Took "+(t2-t1)+" ms to send "+(i*sz/1000)+" kb");
        kkSocket.close();
    }
}
