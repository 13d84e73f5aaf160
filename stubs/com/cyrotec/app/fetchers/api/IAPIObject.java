package com.cyrotec.app.fetchers.api;

/** Stand-in for the host app's network layer (outside this plug-in): a data object of a reply. */
public interface IAPIObject {
}
