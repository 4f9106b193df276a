// Stand-in for Minecraft's VillagerEntity: its trades, its job block, and the trade lists its next jobs give it.
package net.minecraft;

import java.util.ArrayDeque;
import java.util.Deque;

public class class_1646 extends class_1297 {
	public final class_1916 offers = new class_1916();
	public final Deque<class_1916> nextJobs = new ArrayDeque<>();
	private final class_2338 jobSite;

	public class_1646(class_1937 world, double x, double y, double z, class_2338 jobSite) {
		super(world, x, y, z);
		this.jobSite = jobSite;
	}

	/** The game's part: a villager that has never traded loses its job with its job block, and takes a job at one. */
	public void tick() {
		boolean jobBlockStands = !world.method_8320(jobSite).method_26215();
		if (!jobBlockStands && offers.stream().allMatch(o -> o.method_8249() == 0)) offers.clear();
		if (jobBlockStands && offers.isEmpty() && !nextJobs.isEmpty()) offers.addAll(nextJobs.poll());
	}
}
