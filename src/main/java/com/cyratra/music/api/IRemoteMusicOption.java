/*
 * Empty marker interface implemented by the remote music service client.
 */
package com.cyratra.music.api;

public interface IRemoteMusicOption {
}
