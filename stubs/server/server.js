// Stand-in for the agent app's backend (no real server is reachable): the REST endpoints that
// the app's ApiInterface calls, with state in memory seeded from seed.json, and the realtime
// channels through faye (a real Bayeux server) at /faye on the same port.
'use strict';
const http = require('http');
const crypto = require('crypto');
const faye = require('faye');
const seed = require('./seed.json');

const state = {
  agents: seed.agents.map(a => Object.assign({}, a)),
  sessions: Object.fromEntries(seed.agents.map(a => [a.access_token, a.user_id])), // access_token -> user_id
  resetRequests: [],
};

const bayeux = new faye.NodeAdapter({ mount: '/faye', timeout: 45 });

function agentByToken(params) {
  const id = state.sessions[params.access_token];
  return state.agents.find(a => a.user_id === id);
}

function userData(agent, token) {
  return {
    access_token: token, user_id: agent.user_id, en_user_id: 'en' + agent.user_id,
    full_name: agent.full_name, email: agent.email, phone_number: agent.phone_number,
    online_status: agent.online_status, agent_type: agent.agent_type,
    business_id: seed.business.business_id, business_name: seed.business.business_name,
    app_secret_key: seed.business.app_secret_key, user_channel: 'agent' + agent.user_id,
    tags: [], version: seed.version, date_time: Date.now(),
    business_property: {}, user_properties: { terms_and_conditions: agent.terms_and_conditions },
    channel_filter: [], agent_onboarding_complete: agent.agent_onboarding_complete,
    max_file_size: 10485760, analytics_list_data: [],
  };
}

const ok = (data, message) => [200, { statusCode: 200, message: message || 'Success', data }];
const err = (code, message) => [code, { statusCode: code, message }];

const routes = {
  '/api/agent/v1/agentLogin': p => {
    let agent;
    if (p.access_token) agent = agentByToken(p);
    else agent = state.agents.find(a => a.email === p.email && a.password === p.password);
    if (!agent) return err(401, p.access_token ? 'Session expired, please log in again' : 'Invalid email or password');
    const token = p.access_token || crypto.randomBytes(16).toString('hex');
    state.sessions[token] = agent.user_id;
    return ok(userData(agent, token), 'Logged in successfully');
  },
  '/api/agent/getUserConfig': () => ok(seed.userConfig),
  '/requestCountryCodeGeoIP2': () => [200, { status: 200, statusCode: 200, message: 'Success', data: seed.geo }],
  '/api/agent/resetPasswordRequest': p => {
    if (!state.agents.some(a => a.email === p.agent_email)) return err(400, 'No agent with this email');
    state.resetRequests.push(p.agent_email);
    return ok({}, 'A reset link has been sent to your email');
  },
  '/api/agent/agentLogout': p => {
    if (!agentByToken(p)) return err(403, 'Session expired');
    delete state.sessions[p.access_token];
    return ok({}, 'Logged out');
  },
};

function parseBody(req, body) {
  const type = req.headers['content-type'] || '';
  if (type.startsWith('application/json')) return body ? JSON.parse(body) : {};
  return Object.fromEntries(new URLSearchParams(body));
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => {
    const path = new URL(req.url, 'http://localhost').pathname.replace(/\/+$/, '');
    const handler = routes[path];
    let status = 404, reply = { statusCode: 404, message: 'Not found' };
    if (handler) {
      try {
        [status, reply] = handler(parseBody(req, Buffer.concat(chunks).toString()), req);
      } catch (e) {
        [status, reply] = err(400, e.message);
      }
    }
    res.writeHead(status, { 'Content-Type': 'application/json' });
    res.end(JSON.stringify(reply));
  });
});
bayeux.attach(server);

const port = Number(process.env.PORT || 3012);
server.listen(port, '127.0.0.1', () => console.log('stand-in server on http://127.0.0.1:' + port));
module.exports = { server, bayeux, state };
