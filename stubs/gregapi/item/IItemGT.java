// Stand-in for GT6's IItemGT: marks GT items and blocks.
package gregapi.item;

public interface IItemGT {}
