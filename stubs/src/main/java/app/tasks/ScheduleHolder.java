package app.tasks;

/**
 * Stand-in for a library internal that the shrinker merged into this package: appcompat's
 * automatic night-mode manager (best guess), whose broadcast receiver is AppStateReceiver kind 0.
 */
public abstract class ScheduleHolder {
}
