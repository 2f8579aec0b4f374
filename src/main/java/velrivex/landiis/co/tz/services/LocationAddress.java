/*
 * Reverse-geocodes a latitude and longitude into the first known address and saves two strings in
 * the private "Location" preferences: "location" with comma-joined address fields and
 * "locationlocal" with locality, sub-admin area and sub-locality. The lookup runs synchronously on
 * the calling thread. A nested Runnable binds UDP port 9876 and receives datagrams until its
 * thread is interrupted or stop() closes the socket.
 */
package velrivex.landiis.co.tz.services;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.util.Log;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.SocketException;
import java.util.List;
import java.util.Locale;

public class LocationAddress {
    private static final String TAG = "LocationAddress";

    /**
     * Default constructor
     */
    public LocationAddress() {
    }

    public static int count= 0;
    /**
     * To get Address
     *
     * @param latitude  latitude
     * @param longitude longitude
     * @param context   context
     */
    public static void getAddressFromLocation(final double latitude,
                                              final double longitude,
                                               final Context context) {
        // Uses the device's default locale, so returned names follow its language.
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        try {
            // At most one result is requested; an IOException from the lookup skips saving
            // entirely.
            List<Address> list = geocoder.getFromLocation(
                    latitude, longitude, 1);
            // no address is known for this position
            if (list == null || list.isEmpty()) {
                return;
            }
            Address address = list.get(0);

            // Missing fields concatenate as the text "null"; without a postal code the string
            // contains ", null,". Order: address line, country name, country code, admin area,
            // postal code, sub-admin area, locality, sub-thoroughfare.
            String result = address.getAddressLine(0)
                    + ", " + address.getCountryName();
            result += ", " + address.getCountryCode();
            result += ", " + address.getAdminArea();
            result += ", " + address.getPostalCode();
            result += ", " + address.getSubAdminArea();
            result += ", " + address.getLocality();
            result += ", " + address.getSubThoroughfare();

            String locality = address.getLocality();

            // Also gains "null" when either part is missing, e.g. "Kinondoni null".
            String areaName = address.getSubAdminArea() +" "+address.getSubLocality();


            Log.v("IGA", "Address" + result);

            SharedPreferences sharedPreferences = context.getSharedPreferences("Location", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("location", result);

                    editor.putString("locationlocal",locality +" "+areaName);
                    editor.apply();
                    // apply has already queued the write; commit then writes the same values
                    // synchronously on this thread.
                    editor.commit();




        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    /**
     * Being an inner class, an instance needs an enclosing LocationAddress.
     */
    class UDPServer implements Runnable {


        /**
         * Volatile so stop(), called from another thread, sees the socket and thread assigned in
         * run().
         */
        private volatile DatagramSocket serverSocket;
        private volatile Thread serverThread;

        @Override
        public void run() {
            // Recorded so that stop() can interrupt the thread that is running this loop.
            serverThread = Thread.currentThread();
            try {

                // Throws SocketException, logged below, if the port is already bound.
                serverSocket = new DatagramSocket(9876);
                // One buffer serves every packet; datagrams longer than 1024 bytes are cut off and
                // each packet overwrites the previous one.
                byte[] receiveData = new byte[1024];
                while (!Thread.currentThread().isInterrupted()) {
                    DatagramPacket receivePacket = new DatagramPacket(receiveData, receiveData.length);
                    // receive blocks and is not woken by an interrupt; closing the socket makes it
                    // throw, which ends the loop through the catch blocks.
                    serverSocket.receive(receivePacket);
                }
                // Reached only when the loop saw the interrupt flag; this sets it again.
                Thread.currentThread().interrupt();
            } catch (SocketException e) {
                Log.e(TAG, "UDP server socket error", e);
            } catch (IOException e) {
                Log.e(TAG, "UDP server receive error", e);
            } finally {
                if (serverSocket != null) {
                    // Closes on every exit path; a socket already closed by stop() is closed again
                    // harmlessly.
                    serverSocket.close();
                }
            }

        }

        /**
         * Closes the socket first to unblock receive, then interrupts the thread so the loop
         * condition fails.
         */
        public synchronized void stop() {
            if (serverSocket != null) {
                serverSocket.close();
            }
            if (serverThread != null) {
                serverThread.interrupt();
            }
        }

    }
}
