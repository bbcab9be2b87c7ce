/*
 * Stand-in for the app's content server, which can't be had here. It answers the seven servlet
 * calls of the app, computing every reply from the plain data files in stubs/server/data (one
 * record a line, fields split by tabs). A failed call answers "EXCEPTION", as the app expects.
 *
 * Start: java stubs/server/QuizServer.java [port] [data folder]   (from the project's root;
 * the default port, 8471, is the one that the app's server_url setting names).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class QuizServer {

    static final String RECORDS = "~~~~~";
    static final String FIELDS = "~~~";
    static final int SET_SIZE = 10;

    private final Path data;

    QuizServer(Path data) {
        this.data = data;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8471;
        start(port, Paths.get(args.length > 1 ? args[1] : "stubs/server/data"));
        System.out.println("Content server on http://localhost:" + port + "/");
    }

    /** Starts the server on localhost at the given port, reading its content from data. */
    public static HttpServer start(int port, Path data) throws IOException {
        QuizServer quiz = new QuizServer(data);
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/servlet/", quiz::handle);
        server.start();
        return server;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String call = exchange.getRequestURI().getPath().substring("/servlet/".length());
        String reply;
        try {
            reply = answer(call, query(exchange.getRequestURI().getRawQuery()));
        } catch (RuntimeException | IOException e) {
            reply = "EXCEPTION";
        }
        byte[] body = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    String answer(String call, Map<String, String> params) throws IOException {
        switch (call) {
            case "GetInterviewSubjectsTopics": {
                Map<String, Integer> counts = new LinkedHashMap<>();
                for (String[] row : rows("interview.tsv")) {
                    counts.merge(row[0] + FIELDS + row[1], 1, Integer::sum);
                }
                StringBuilder reply = new StringBuilder("INTERVIEWSUBJECTSTOPICS");
                counts.forEach((subjectTopic, n) -> reply.append(RECORDS).append(subjectTopic).append(FIELDS).append(n));
                return reply.toString();
            }
            case "GetInterviewQuestions_topics":
                return join(interviewSet(params.get("topic"), 0), 0);
            case "GetInterviewQuestions_topics_from": {
                // past the topic's last question the set is empty: the app asks for the next set
                // at question 7 of a set, whether or not there is one
                int from = Integer.parseInt(params.get("from"));
                List<String[]> set = interviewSet(params.get("topic"), from);
                set.add(new String[] {"" + from, params.get("source")});
                return join(set, 0);
            }
            case "GetTestSubjectsTopics":
                return join(rows("test_topics.tsv"), 0);
            case "GetTestExams":
                return join(rows("exams.tsv"), 0);
            case "GetAppPapers": {
                // paper: id, name, difficulty, duration, options, marks correct, marks wrong, topic or exam
                Map<String, Integer> questionCounts = new HashMap<>();
                for (String[] question : rows("paper_questions.tsv")) {
                    questionCounts.merge(question[0], 1, Integer::sum);
                }
                List<String[]> papers = new ArrayList<>();
                for (String[] paper : rows("papers.tsv")) {
                    if (paper[7].equals(params.get("topic_exam"))) {
                        papers.add(new String[] {paper[0], paper[1], paper[2], "" + questionCounts.getOrDefault(paper[0], 0),
                                paper[3], paper[4], paper[5], paper[6]});
                    }
                }
                return join(papers, 0);
            }
            case "GetQuesForApp": {
                // question row: paper id, answer (option number from 1), question, options...
                List<String[]> questions = questionsOf(params.get("paperid"));
                List<String> key = new ArrayList<>();
                for (String[] question : questions) {
                    key.add(question[1]);
                }
                return join(questions, 2) + RECORDS + String.join(",", key);
            }
            default:
                throw new IllegalArgumentException("no such call: " + call);
        }
    }

    /** Questions from+1 to from+10 of the topic, each question and answer. */
    private List<String[]> interviewSet(String topic, int from) throws IOException {
        List<String[]> questions = new ArrayList<>();
        for (String[] row : rows("interview.tsv")) {
            if (row[1].equals(topic)) {
                questions.add(new String[] {row[2], row[3]});
            }
        }
        int end = Math.min(from + SET_SIZE, questions.size());
        return new ArrayList<>(questions.subList(Math.min(from, end), end));
    }

    private List<String[]> questionsOf(String paperId) throws IOException {
        List<String[]> questions = new ArrayList<>();
        for (String[] row : rows("paper_questions.tsv")) {
            if (row[0].equals(paperId)) {
                questions.add(row);
            }
        }
        return questions;
    }

    /** Joins the records' fields from the given one on; no records is a failed call. */
    private static String join(List<String[]> records, int firstField) {
        if (records.isEmpty()) {
            throw new IllegalArgumentException("nothing found");
        }
        List<String> joined = new ArrayList<>();
        for (String[] record : records) {
            joined.add(String.join(FIELDS, List.of(record).subList(firstField, record.length)));
        }
        return String.join(RECORDS, joined);
    }

    private List<String[]> rows(String file) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(data.resolve(file), StandardCharsets.UTF_8)) {
            if (!line.isBlank()) {
                rows.add(line.split("\t"));
            }
        }
        return rows;
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }
}
