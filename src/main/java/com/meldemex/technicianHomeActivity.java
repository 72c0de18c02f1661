package com.meldemex;

/**
 * The technician's job types, as technicianComplainDetailActivity reads them from its
 * "complainType" extra. The technician's list of jobs is not part of this code.
 */
public class technicianHomeActivity {

    public static final int COMPLAINT = 1;
    public static final int SERVICES = 2;
}
