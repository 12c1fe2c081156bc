/*
 * Holds one seat class of a train line as four strings: price, id, remaining ticket count and
 * name, each stored and returned by a plain setter and getter with no parsing or checks. It is
 * Serializable, as are TrainSeats and Trainline, which hold it.
 */
package com.example.jlshop.demand.demandBean.bean.TrainTicketBean;

import java.io.Serializable;

public class TrainSeat implements Serializable{

    private String seatPrice;
    private String seatId;
    private String remainderTrainTickets;
    private String seatName;

    public void setSeatPrice(String seatPrice) {
        this.seatPrice = seatPrice;
    }

    public String getSeatPrice() {
        return seatPrice;
    }

    public void setSeatId(String seatId) {
        this.seatId = seatId;
    }

    public String getSeatId() {
        return seatId;
    }

    public void setRemainderTrainTickets(String remainderTrainTickets) {
        this.remainderTrainTickets = remainderTrainTickets;
    }

    public String getRemainderTrainTickets() {
        return remainderTrainTickets;
    }

    public void setSeatName(String seatName) {
        this.seatName = seatName;
    }

    public String getSeatName() {
        return seatName;
    }
}
