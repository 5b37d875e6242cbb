// Stand-in for NeoForge's net.neoforged.fml.ModLoadingContext: the mod being constructed.
package net.neoforged.fml;

public class ModLoadingContext {
    /**
     * One instance serves every thread; FML keeps one context per thread.
     */
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private ModContainer activeContainer;

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public ModContainer getActiveContainer() {
        return activeContainer;
    }

    public void setActiveContainer(ModContainer container) {
        this.activeContainer = container;
    }
}
