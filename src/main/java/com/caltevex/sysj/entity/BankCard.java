/*
 * Wraps the list of bound cards. The list is null until set, so check it before iterating.
 */
package com.caltevex.sysj.entity;

import java.util.List;

/**
 * 快捷支付绑定的银行卡 (the list of bound cards)
 */
public class BankCard {
    private List<BankCardList> moneyBankCard;

    public List<BankCardList> getMoneyBankCard() {
        return moneyBankCard;
    }

    public void setMoneyBankCard(List<BankCardList> moneyBankCard) {
        this.moneyBankCard = moneyBankCard;
    }
}
