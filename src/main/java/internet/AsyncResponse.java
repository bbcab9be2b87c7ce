package internet;

/**
 * Interfaccia per AsyncTask
 */

public interface AsyncResponse {
    /**
     * Questo metodo viene eseguito prima di eseguire l'operazione
     */
    void preExecute();

    /**
     * Questo metodo viene eseguito al termine dell'operazione e gestisce il risultato
     * @param output Il risultato del task asincrono
     */
    void processFinish(String output);
}
