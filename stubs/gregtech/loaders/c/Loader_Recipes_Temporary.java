// Stand-in for GT6's Loader_Recipes_Temporary loading task; nothing it loads is used here, so it runs empty.
package gregtech.loaders.c;

public class Loader_Recipes_Temporary implements Runnable {
    @Override
    public void run() {}
}
