/*
 * Binds the purchase-ticket fragment's contract to BasePresenter and adds no members, so all
 * behavior comes from the base class.
 */
package com.example.jlshop.demand.presenter.tickets;

import com.example.jlshop.demand.base.BasePresenter;
import com.example.jlshop.demand.contract.ticket.PurchaseTicketFragmentContract;

public class PurchaseTicketFragmentPresenter extends BasePresenter<PurchaseTicketFragmentContract.View> implements PurchaseTicketFragmentContract.Presenter<PurchaseTicketFragmentContract.View> {
}
