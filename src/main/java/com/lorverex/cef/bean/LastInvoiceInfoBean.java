/*
 * Carries the invoice details used last time, nested as result.last_invoice, so reading a value
 * takes three steps: getResult(), getLast_invoice(), then a field getter. Each level is null until
 * its setter is called, so a caller must check result and last_invoice before reading any field.
 */
package com.lorverex.cef.bean;

/**
 * @Describe 上次开票信息的bean
 */
public class LastInvoiceInfoBean extends HttpBaseBean {

    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    public static class ResultBean {

        /**
         * The accessors keep the underscored name verbatim as getLast_invoice and setLast_invoice,
         * so renaming the field alone leaves the accessor names as they are.
         */
        private LastInvoiceBean last_invoice;

        public LastInvoiceBean getLast_invoice() {
            return last_invoice;
        }

        public void setLast_invoice(LastInvoiceBean last_invoice) {
            this.last_invoice = last_invoice;
        }

        /**
         * Eight independent String fields with no validation. Phone, account and tax numbers are
         * held as text, so leading zeros survive, for example "0123" stays four characters, and no
         * format is checked.
         */
        public static class LastInvoiceBean {

            /**
             * fc_company and the unprefixed company fields are set separately; nothing here links
             * them or fills one from another.
             */
            private String fc_company;
            private String duty_number;
            private String company_address;
            private String company_phone;
            private String bank_deposit;
            private String account_number;
            private String fc_goto_addr;
            private String fc_rec_mobphone;

            public String getFc_company() {
                return fc_company;
            }

            public void setFc_company(String fc_company) {
                this.fc_company = fc_company;
            }

            public String getDuty_number() {
                return duty_number;
            }

            public void setDuty_number(String duty_number) {
                this.duty_number = duty_number;
            }

            public String getCompany_address() {
                return company_address;
            }

            public void setCompany_address(String company_address) {
                this.company_address = company_address;
            }

            public String getCompany_phone() {
                return company_phone;
            }

            public void setCompany_phone(String company_phone) {
                this.company_phone = company_phone;
            }

            public String getBank_deposit() {
                return bank_deposit;
            }

            public void setBank_deposit(String bank_deposit) {
                this.bank_deposit = bank_deposit;
            }

            public String getAccount_number() {
                return account_number;
            }

            public void setAccount_number(String account_number) {
                this.account_number = account_number;
            }

            public String getFc_goto_addr() {
                return fc_goto_addr;
            }

            public void setFc_goto_addr(String fc_goto_addr) {
                this.fc_goto_addr = fc_goto_addr;
            }

            public String getFc_rec_mobphone() {
                return fc_rec_mobphone;
            }

            public void setFc_rec_mobphone(String fc_rec_mobphone) {
                this.fc_rec_mobphone = fc_rec_mobphone;
            }
        }
    }
}
