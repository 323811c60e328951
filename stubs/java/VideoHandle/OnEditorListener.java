// Stand-in for EpMedia's VideoHandle package (EpEditor), which no registry serves.
package VideoHandle;

public interface OnEditorListener {
    void onSuccess();

    void onFailure();

    /**
     * progress 0..1 of the given duration.
     */
    void onProgress(float progress);
}
