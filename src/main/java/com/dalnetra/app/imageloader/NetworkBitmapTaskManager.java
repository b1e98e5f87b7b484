/*
 * Keeps the tasks added since the last cancelAll, creating the list on first add; cancelAll
 * cancels each task and discards the list, so the next add starts afresh.
 */
package com.dalnetra.app.imageloader;

import java.util.ArrayList;
import java.util.List;

public class NetworkBitmapTaskManager implements INetworkBitmapTaskManager {

	private List<INetworkBitmapTask> list;

	@Override
	public void add(INetworkBitmapTask task) {
		if (list == null) {
			list = new ArrayList<INetworkBitmapTask>();
		}
		list.add(task);
	}

	@Override
	public void cancelAll() {
		if (list != null) {
			if (!list.isEmpty()) {
				for (INetworkBitmapTask task : list) {
					task.cancel();
				}
				list.clear();
				list = null;
			}
		}
	}
}
