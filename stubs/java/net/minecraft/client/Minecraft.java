// Stand-in of the host (Minecraft 1.21.1): the client, joined to the integrated server's player; nothing is drawn.
package net.minecraft.client;

import java.util.Locale;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.FogRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.level.material.FogType;
import net.neoforged.neoforge.client.event.ClientPlayerNetworkEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.ViewportEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public ClientLevel level;
    public LocalPlayer player;
    private final SoundManager soundManager = new SoundManager();
    private ServerPlayer serverPlayer;
    private float lastFogNear = Float.NaN;

    public static Minecraft getInstance() {
        return INSTANCE;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    /** Stand-in: the client joins the world as this player of the integrated server. */
    public void standInJoin(ServerPlayer player) {
        this.serverPlayer = player;
        this.level = new ClientLevel(player);
        this.player = new LocalPlayer(player);
    }

    /** Stand-in: one client tick, then one frame's terrain fog (near plane a tenth, 4 to 64 blocks, inside the render distance). */
    public void standInTick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
        if (player == null) {
            return;
        }
        int chunks = Math.min(serverPlayer.requestedViewDistance(), serverPlayer.server.getPlayerList().getViewDistance());
        float far = chunks * 16.0f;
        float near = far - Mth.clamp(far / 10.0f, 4.0f, 64.0f);
        ViewportEvent.RenderFog fog = NeoForge.EVENT_BUS.post(
            new ViewportEvent.RenderFog(FogRenderer.FogMode.FOG_TERRAIN, FogType.NONE, near));
        lastFogNear = fog.isCanceled() ? fog.getNearPlaneDistance() : near;
    }

    /** Stand-in: the client leaves the world. */
    public void standInLeave() {
        NeoForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut());
        level = null;
        player = null;
        serverPlayer = null;
    }

    /** Stand-in: the `client` command's text. */
    public String standInReport() {
        String fog = Float.isNaN(lastFogNear) ? "no frame yet" : String.format(Locale.ROOT, "%.1f", lastFogNear);
        return String.format(Locale.ROOT, "music volume %.3f, terrain fog near distance %s",
            soundManager.standInVolume(SoundSource.MUSIC), fog);
    }
}
