// Stand-in for Cooking for Blockheads' IKitchenConnector: a kitchen part that joins others.
package net.blay09.mods.cookingforblockheads.api.capability;

public interface IKitchenConnector {
}
