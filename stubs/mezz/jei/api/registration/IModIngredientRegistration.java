// Stand-in for JEI's IModIngredientRegistration: where plugins add ingredient types.
package mezz.jei.api.registration;

public interface IModIngredientRegistration {
}
