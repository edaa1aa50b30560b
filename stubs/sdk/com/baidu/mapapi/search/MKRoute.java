package com.baidu.mapapi.search;

import java.util.List;

/** Stand-in for the map SDK's route: its steps joined by straight legs, and their length in metres. */
public class MKRoute {
	final List<MKStep> steps;

	MKRoute(List<MKStep> steps) {
		this.steps = steps;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}

	public int getDistance() {
		double metres = 0;
		for (int i = 1; i < steps.size(); i++) {
			metres += MKSearch.distance(steps.get(i - 1).getPoint(), steps.get(i).getPoint());
		}
		return (int) Math.round(metres);
	}
}
