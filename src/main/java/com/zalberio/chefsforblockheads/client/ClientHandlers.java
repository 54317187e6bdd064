/*
 * Static entry points that apply server payloads on the client. Cook state goes to
 * CookBarRenderer, the open payloads replace the current screen with a new cookbook or order
 * screen, and a breakdown reaches only an already open CookbookScreen and is dropped otherwise.
 */
package com.zalberio.chefsforblockheads.client;

import com.zalberio.chefsforblockheads.net.CookStatePayload;
import com.zalberio.chefsforblockheads.net.CookbookPayloads;
import com.zalberio.chefsforblockheads.net.OpenOrderPayload;

import net.minecraft.client.Minecraft;

/** Client-only payload handlers. */
public final class ClientHandlers {

    private ClientHandlers() {}

    public static void cookState(CookStatePayload payload) {
        CookBarRenderer.update(payload);
    }

    public static void openCookbook(CookbookPayloads.OpenBook payload) {
        Minecraft.m_91087_().m_91152_(new CookbookScreen(payload.dishes()));
    }

    public static void cookbookBreakdown(CookbookPayloads.Breakdown payload) {
        if (Minecraft.m_91087_().f_91080_ instanceof CookbookScreen screen) {
            screen.showBreakdown(payload);
        }
    }

    public static void openOrderScreen(OpenOrderPayload payload) {
        Minecraft.m_91087_().m_91152_(new ChefOrderScreen(payload));
    }
}
