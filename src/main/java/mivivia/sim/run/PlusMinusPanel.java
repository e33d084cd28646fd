package mivivia.sim.run;

/**
 * A panel that can be opened, closed, expanded, reduced and refreshed.
 */
public interface PlusMinusPanel {
    void Open();

    void Close();

    void Expand();

    void Reduce();

    void Refresh();
}
