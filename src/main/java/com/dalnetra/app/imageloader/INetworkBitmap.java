/*
 * Loads a picture from the network as a NetworkBitmap, optionally limited in size.
 */
package com.dalnetra.app.imageloader;

public interface INetworkBitmap {
	NetworkBitmap loadNetworkBitmap(Picture picture);
	NetworkBitmap loadNetworkBitmap(Picture picture,int maxWidth,int maxHeight);
}
