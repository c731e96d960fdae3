/*
 * Stand-in for the GreatWall procedure's prepare step. The registry table binds it;
 * nothing in the build calls a member of it.
 */
package com.didi.greatwall.frame.component.step;

public class PrepareStep implements ProcedureStep {
}
