// Stand-in for Cooking for Blockheads' IKitchenSmeltingProvider: a kitchen part that smelts (an oven).
package net.blay09.mods.cookingforblockheads.api.capability;

public interface IKitchenSmeltingProvider {
}
