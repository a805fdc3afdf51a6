package work.data;

import runtime.NullChecks;

public final class WorkProgress {
    public final String workSpecId;
    public final androidx.work.h_2 progress;

    /**
     * Both arguments are checked for null here, so neither field is ever null.
     */
    public WorkProgress(String workSpecId, androidx.work.h_2 progress) {
        NullChecks.checkParameterNotNull(workSpecId, "workSpecId");
        NullChecks.checkParameterNotNull(progress, "progress");
        this.workSpecId = workSpecId;
        this.progress = progress;
    }
}
