package com.cyrotec.app.mass.pluginConnector.interfaces;

/** Stand-in for the host app's chat manager interface (outside this plug-in); no plug-in call uses a member. */
public interface IYmtChatManager {
}
