package processing;

/**
 * Stand-in for a library internal of androidx.work (best guess: WorkManager's processor, which runs
 * the work); only its type is used here.
 */
public class Processor {
}
