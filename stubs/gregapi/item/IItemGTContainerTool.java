// Stand-in for GT6's IItemGTContainerTool: a tool that stays in the crafting grid when used.
package gregapi.item;

public interface IItemGTContainerTool {}
