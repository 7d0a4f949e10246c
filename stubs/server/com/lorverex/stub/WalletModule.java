// The replacement backend (a stand-in for the app's server): the member's wallets.
package com.lorverex.stub;

import static com.lorverex.stub.Call.obj;

/** Act bean: the balance (燃料金), beans (福豆) and points. */
class WalletModule {
    static void register(StubServer s) {
        s.on("bean", "my_bean", c -> {
            State.Member m = c.member();
            return obj("total_bean", m.total_bean, "available_predeposit", State.money(m.available_predeposit),
                    "fuelcard_points", m.fuelcard_points);
        });
    }
}
