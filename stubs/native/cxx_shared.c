/* Stand-in for the c++_shared runtime that UserAppEnv loads beside valdarix: an empty library. */
