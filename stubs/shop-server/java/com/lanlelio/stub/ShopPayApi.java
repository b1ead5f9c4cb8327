package com.lanlelio.stub;

import static com.lanlelio.stub.ShopServer.auth;

/** Endpoints of the stand-in around paying for orders (cash-back after a payment). */
final class ShopPayApi {
    private ShopPayApi() {
    }

    static void register(ShopServer s) {
        ShopStore store = s.store();
        // The cash-back gift is active once the user has paid an order of at least 1.
        s.on("activities/cashback/GetpackageList", auth(r -> {
            int active = 0;
            for (ShopStore.Order o : store.orders(r.user.userName)) {
                if (o.paid && o.goodsAmount >= 1) {
                    active = 1;
                }
            }
            return J.obj("activateStatus", active);
        }));
    }
}
