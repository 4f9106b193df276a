// Stand-in for Minecraft's ClientWorld.
package net.minecraft;

public class class_638 extends class_1937 {
	public void tickEntities() {
		for (class_1297 entity : entities) {
			// Only villagers tick in this stub; the game's client world ticks every entity.
			if (entity instanceof class_1646 villager) villager.tick();
		}
	}
}
