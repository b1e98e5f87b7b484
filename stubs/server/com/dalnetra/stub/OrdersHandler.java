/* Part of the shop server stand-in (see ShopServer): the endpoints of the orders part's jobs. */
package com.dalnetra.stub;

public class OrdersHandler implements ShopServer.PartHandler {
    private final Store store;

    public OrdersHandler(Store store) {
        this.store = store;
    }

    @Override
    public String handle(Req req) throws Exception {
        switch (req.path) {
            default:
                return null;
        }
    }
}
