/*
 * Wraps the list of TrainSeat entries for one train line; it is Serializable so a Trainline
 * holding it can be serialized.
 */
package com.example.jlshop.demand.demandBean.bean.TrainTicketBean;

import java.io.Serializable;
import java.util.List;

public class TrainSeats implements Serializable {

    private List<TrainSeat> trainSeat;

    public void setTrainSeat(List<TrainSeat> trainSeat) {
        this.trainSeat = trainSeat;
    }

    public List<TrainSeat> getTrainSeat() {
        return trainSeat;
    }
}
