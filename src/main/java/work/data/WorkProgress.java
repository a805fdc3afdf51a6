/*
 * Immutable holder that ties a work spec id to its progress value. Both are required, and a null
 * for either throws at construction.
 */
package work.data;

import kotlin.jvm.internal.Intrinsics;

public final class WorkProgress {
    public final String workSpecId;
    public final androidx.work.h_2 progress;

    public WorkProgress(String workSpecId, androidx.work.h_2 progress) {
        Intrinsics.checkNotNullParameter(workSpecId, "workSpecId");
        Intrinsics.checkNotNullParameter(progress, "progress");
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
