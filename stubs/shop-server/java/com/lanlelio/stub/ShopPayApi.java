package com.lanlelio.stub;

import static com.lanlelio.stub.ShopServer.auth;

/** Endpoints of the stand-in around paying for orders (cash-back after a payment). */
final class ShopPayApi {
    private ShopPayApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();
        s.on("activities/cashback/GetpackageList", auth(r -> J.obj("activateStatus", cashbackActive(store, r.user) ? 1 : 0)));
    }

    /** The cash-back gift is active once the user has paid an order of at least 1. */
    static boolean cashbackActive(ShopStore store, ShopStore.User u) {
        for (ShopStore.Order o : store.orders(u.userName)) {
            if (o.paid && o.goodsAmount >= 1) {
                return true;
            }
        }
        return false;
    }
}
