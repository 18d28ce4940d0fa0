// Stand-in for GT6's Loader_Recipes_Decomp loading task; nothing it loads is used here, so it runs empty.
package gregtech.loaders.c;

public class Loader_Recipes_Decomp implements Runnable {
    @Override
    public void run() {}
}
