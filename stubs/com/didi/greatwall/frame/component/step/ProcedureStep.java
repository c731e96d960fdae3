/*
 * Stand-in for one step of a GreatWall verification procedure. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.step;

public interface ProcedureStep {
}
