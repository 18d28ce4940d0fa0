// Stand-in for GT6's Loader_OreProcessing loading task; nothing it loads is used here, so it runs empty.
package gregtech.loaders.b;

public class Loader_OreProcessing implements Runnable {
    @Override
    public void run() {}
}
