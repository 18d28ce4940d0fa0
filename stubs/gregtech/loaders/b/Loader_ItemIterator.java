// Stand-in for GT6's Loader_ItemIterator loading task; nothing it loads is used here, so it runs empty.
package gregtech.loaders.b;

public class Loader_ItemIterator implements Runnable {
    @Override
    public void run() {}
}
