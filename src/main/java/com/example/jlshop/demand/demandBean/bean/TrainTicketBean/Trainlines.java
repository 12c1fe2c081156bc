/*
 * Wraps the list of Trainline entries; it is not Serializable, unlike the Trainline elements it
 * holds.
 */
package com.example.jlshop.demand.demandBean.bean.TrainTicketBean;

import java.util.List;

public class Trainlines {
    private List<Trainline> trainline;

    public void setTrainline(List<Trainline> trainline) {
        this.trainline = trainline;
    }

    public List<Trainline> getTrainline() {
        return trainline;
    }
}
