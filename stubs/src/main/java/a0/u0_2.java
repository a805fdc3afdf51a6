package a0;

/**
 * Stand-in for androidx.core.app.RemoteInput (obfuscated u0_2): the code only passes empty
 * arrays of it to NotificationCompat.Action (q_2).
 */
public final class u0_2 {
    private u0_2() {
    }
}
