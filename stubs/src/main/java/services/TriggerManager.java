package services;

/**
 * Stand-in for the Play services measurement trigger registration. With no measurement service,
 * it counts the registrations asked for.
 */
public class TriggerManager {
    public int registrations;

    synchronized void register(int kind) {
        registrations++;
    }
}
