package com.networkbench.agent.impl.instrumentation;

/**
 * Stand-in for the NetworkBench (Tingyun) APM agent's NBSTraceUnit, the trace handle its build
 * plug-in passes to instrumented pages (outside this plug-in). Maven Central serves no agent
 * artifact and the agent does not run on the JVM; nothing here traces, so the class is empty.
 */
public class NBSTraceUnit {
}
