// The replacement backend (a stand-in for the app's server): invoices and their delivery.
package com.lorverex.stub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static com.lorverex.stub.Call.fail;
import static com.lorverex.stub.Call.obj;

/**
 * Act fuelcard_invoice: the member's invoice applications (fc_send "0" not sent, "1" sent, "2"
 * received, "3" refused), the amount still to invoice, the invoice contents; and act member_order
 * op invoice_deliver, an invoice's delivery. Invoices are shipped by the back office, here
 * {@link State#shipInvoice}.
 */
class InvoiceModule {
    /** The fields of the last invoice that the apply screen fills in again. */
    static final String[] LAST = {"fc_company", "duty_number", "company_address", "company_phone",
            "bank_deposit", "account_number", "fc_goto_addr", "fc_rec_mobphone"};
    /** The fields an application keeps as sent. */
    static final String[] APPLY = {"fc_state", "fc_title", "fc_content", "peopleORcompany", "fc_company",
            "duty_number", "company_address", "company_phone", "bank_deposit", "account_number",
            "fc_rec_mobphone", "fc_rec_province", "fc_goto_addr"};

    static void register(StubServer s) {
        s.on("fuelcard_invoice", "invoice_list", c -> {
            List<Map<String, String>> all = new ArrayList<>(c.member().invoices);
            Collections.reverse(all);
            return c.page("list", all);
        });
        s.on("fuelcard_invoice", "invoice_limit", c -> obj("invoice_limit", State.money(invoiceLimit(c.member()))));
        s.on("fuelcard_invoice", "contentList", c -> {
            c.member();
            return obj("content_list", c.state.invoice_contents);
        });
        s.on("fuelcard_invoice", "lastInvoiceInf", c -> {
            List<Map<String, String>> all = c.member().invoices;
            if (all.isEmpty()) return obj("last_invoice", new ArrayList<>());
            Map<String, String> last = all.get(all.size() - 1), out = State.row();
            for (String f : LAST) out.put(f, last.getOrDefault(f, ""));
            return obj("last_invoice", out);
        });
        s.on("fuelcard_invoice", "invoice_apply", InvoiceModule::apply);
        s.on("fuelcard_invoice", "invoice_receive", c -> {
            Map<String, String> inv = find(c);
            switch (inv.get("fc_send")) {
                case "0": throw fail("发票尚未寄出");
                case "2": throw fail("该发票已确认收货");
                case "3": throw fail("发票审核未通过");
            }
            inv.put("fc_send", "2");
            return null;
        });
        s.on("member_order", "invoice_deliver", c -> {
            Map<String, Object> d = c.state.invoice_deliveries.get(find(c).get("id"));
            if (d == null) throw fail("暂无物流信息");
            return d;
        });
    }

    /**
     * The amount the member may still invoice: what they paid on card recharges and applications
     * (Member.paid_total, raised by the payments module when an order is paid), less the invoices
     * applied for and not refused.
     */
    static double invoiceLimit(State.Member m) {
        double invoiced = 0;
        for (Map<String, String> inv : m.invoices)
            if (!"3".equals(inv.get("fc_send"))) invoiced += Double.parseDouble(inv.get("fc_money"));
        return Math.max(0, State.cents(m.paid_total - invoiced));
    }

    static Object apply(Call c) {
        State.Member m = c.member();
        String state = c.p("fc_state");
        if (!state.equals("1") && !state.equals("2")) throw fail("请选择发票类型");
        if (state.equals("1") && c.p("fc_title").isEmpty()) throw fail("请输入发票抬头");
        if (state.equals("2"))
            for (String f : LAST)
                if (c.p(f).isEmpty()) throw fail("请填写完整的增值税发票信息");
        boolean known = false;
        for (Map<String, String> content : c.state.invoice_contents)
            known |= content.get("content_name").equals(c.p("fc_content"));
        if (!known) throw fail("请选择发票内容");
        if (c.p("fc_goto_addr").isEmpty() || c.p("fc_rec_mobphone").isEmpty()) throw fail("请填写收票地址和手机号");
        double money = State.number(c.p("fc_money"));
        if (!(money > 0)) throw fail("请输入正确的发票金额");
        double limit = invoiceLimit(m);
        if (Math.round(money * 100) > Math.round(limit * 100))
            throw fail("发票金额超过可开票额度，最多" + State.money(limit) + "元");
        Map<String, String> inv = State.row("id", c.state.nextId(), "fc_send", "0", "fc_money", State.money(money),
                "fc_time", State.now());
        for (String f : APPLY) inv.put(f, c.p(f));
        // The list shows fc_title: a VAT invoice's is the company.
        if (state.equals("2")) inv.put("fc_title", c.p("fc_company"));
        m.invoices.add(inv);
        return "申请成功";
    }

    private static Map<String, String> find(Call c) {
        for (Map<String, String> inv : c.member().invoices) if (inv.get("id").equals(c.p("id"))) return inv;
        throw fail("发票不存在");
    }
}
