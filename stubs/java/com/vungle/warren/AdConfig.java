// Stand-in for the Vungle SDK's AdConfig (play options): the code passes none, the stand-in plays without it.
package com.vungle.warren;

public class AdConfig {
}
