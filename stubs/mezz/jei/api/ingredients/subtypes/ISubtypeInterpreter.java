// Stand-in for JEI's ISubtypeInterpreter: tells ingredients of one item apart; null means no subtype.
package mezz.jei.api.ingredients.subtypes;

public interface ISubtypeInterpreter<T> {
    Object getSubtypeData(T ingredient, UidContext context);
}
