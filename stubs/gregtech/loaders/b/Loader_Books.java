// Stand-in for GT6's Loader_Books loading task; nothing it loads is used here, so it runs empty.
package gregtech.loaders.b;

public class Loader_Books implements Runnable {
    @Override
    public void run() {}
}
