package app.ui;

/**
 * Each update releases one reference, and only after the parent update has finished.
 */
public final class RefCountReleaser extends LinearRow {
    @Override
    public final void updateFromVariable(Resource resource) {
        super.updateFromVariable(resource);
        resource.refCount--;
    }

    public RefCountReleaser(ModuleRegistry observer) {
        super(observer);
    }
}
