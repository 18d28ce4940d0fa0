// Stand-in for JEI's IRecipeType: a recipe type, equal by id and recipe class.
package mezz.jei.api.recipe.types;

import net.minecraft.resources.Identifier;

public interface IRecipeType<T> {
    Identifier getUid();

    static <T> IRecipeType<T> create(String namespace, String path, Class<? extends T> recipeClass) {
        return new Type<>(Identifier.fromNamespaceAndPath(namespace, path), recipeClass);
    }

    record Type<T>(Identifier getUid, Class<? extends T> recipeClass) implements IRecipeType<T> {
    }
}
