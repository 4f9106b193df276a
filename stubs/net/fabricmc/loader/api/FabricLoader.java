// Stand-in for Fabric Loader: only the game folder, which the system property fabric.gameDir names (run/ by default).
package net.fabricmc.loader.api;

import java.nio.file.Path;

public interface FabricLoader {
	static FabricLoader getInstance() {
		return () -> Path.of(System.getProperty("fabric.gameDir", "run"));
	}

	Path getGameDir();
}
