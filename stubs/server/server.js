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

let nextUserId = Math.max(...state.agents.map(a => a.user_id)) + 1;
const uploads = {};    // file name -> { type, body }
let publicUrl = '';

function newAgent(p, extra) {
  if (!p.email || !p.password || !p.full_name) return err(400, 'Name, email and password are needed');
  if (state.agents.some(a => a.email === p.email)) return err(409, 'An agent with this email already exists');
  const agent = Object.assign({
    user_id: nextUserId++, email: p.email, password: p.password, full_name: p.full_name,
    phone_number: p.contact_number || '', agent_type: 1, online_status: 'AVAILABLE',
    terms_and_conditions: 1, agent_onboarding_complete: 0, custom_fields: [],
  }, extra);
  state.agents.push(agent);
  const token = crypto.randomBytes(16).toString('hex');
  state.sessions[token] = agent.user_id;
  return ok(userData(agent, token), 'Signed up');
}

function profile(agent) {
  return { full_name: agent.full_name, email: agent.email, phone_number: agent.phone_number, user_image: agent.user_image || '' };
}

function saveUpload(file) {
  const name = crypto.randomBytes(8).toString('hex') + '-' + file.filename.replace(/[^\w.-]/g, '_');
  uploads[name] = file;
  return publicUrl + 'uploads/' + name;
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
  '/api/business/signUp': p => {
    if (!p.business_name) return err(400, 'The business name is needed');
    return newAgent(p, { agent_type: 0 });
  },
  '/api/agent/agentSignup': p => newAgent(p, { user_image: p.user_image || '' }),
  '/api/agent/editInfo/customFields': p => {
    const agent = agentByToken(p);
    if (!agent) return err(403, 'Session expired');
    agent.custom_fields = p.custom_fields || [];
    return ok(userData(agent, p.access_token), 'Saved');
  },
  '/api/conversation/uploadFile': p => {
    if (!p.file) return err(400, 'No file');
    const url = saveUpload(p.file);
    return ok({ url, thumbnail_url: url }, 'Uploaded');
  },
  '/api/agent/editInfo': p => {
    const agent = agentByToken(p);
    if (!agent) return err(403, 'Session expired');
    if (p.full_name) agent.full_name = p.full_name;
    if (p.phone_number !== undefined) agent.phone_number = p.phone_number;
    if (p.online_status) agent.online_status = p.online_status;
    if (p.file) agent.user_image = saveUpload(p.file);
    // the onboarding name step: ONLY_NAME (1) is done, BOTH_NAME_PASSWORD (3) goes on to the password (2)
    if (p.full_name && agent.agent_onboarding_complete === 1) agent.agent_onboarding_complete = 0;
    if (p.full_name && agent.agent_onboarding_complete === 3) agent.agent_onboarding_complete = 2;
    return ok(profile(agent), 'Profile updated');
  },
  '/api/agent/changePassword': p => {
    const agent = agentByToken(p);
    if (!agent) return err(403, 'Session expired');
    if (!p.new_password) return err(400, 'The new password is needed');
    if (p.old_password !== undefined && p.old_password !== agent.password) return err(400, 'The old password is wrong');
    if (p.old_password === undefined && agent.agent_onboarding_complete === 0) return err(400, 'The old password is needed');
    agent.password = p.new_password;
    agent.agent_onboarding_complete = 0;
    return ok(profile(agent), 'Password changed');
  },
  '/api/agent/getInfo': p => {
    const agent = agentByToken(p);
    if (!agent) return err(403, 'Session expired');
    return ok(profile(agent));
  },
  '/api/agent/agentLogout': p => {
    if (!agentByToken(p)) return err(403, 'Session expired');
    delete state.sessions[p.access_token];
    return ok({}, 'Logged out');
  },
};

// multipart/form-data: text parts become fields, a part with a filename becomes { filename, type, body }
function parseMultipart(buffer, boundary) {
  const fields = {};
  const delimiter = Buffer.from('--' + boundary);
  let start = buffer.indexOf(delimiter) + delimiter.length;
  while (start > delimiter.length - 1) {
    const end = buffer.indexOf(delimiter, start);
    if (end < 0) break;
    const part = buffer.slice(start + 2, end - 2);
    const split = part.indexOf('\r\n\r\n');
    if (split >= 0) {
      const head = part.slice(0, split).toString();
      const body = part.slice(split + 4);
      const name = /name="([^"]*)"/.exec(head);
      const filename = /filename="([^"]*)"/.exec(head);
      const type = /Content-Type:\s*(\S+)/i.exec(head);
      if (name) fields[name[1]] = filename ? { filename: filename[1], type: type ? type[1] : 'application/octet-stream', body } : body.toString();
    }
    start = end + delimiter.length;
  }
  return fields;
}

function parseBody(req, raw) {
  const type = req.headers['content-type'] || '';
  if (type.startsWith('application/json')) return raw.length ? JSON.parse(raw.toString()) : {};
  const boundary = /multipart\/form-data;.*boundary=([^;]+)/.exec(type);
  if (boundary) return parseMultipart(raw, boundary[1].replace(/"/g, ''));
  return Object.fromEntries(new URLSearchParams(raw.toString()));
}

const server = http.createServer((req, res) => {
  const chunks = [];
  req.on('data', c => chunks.push(c));
  req.on('end', () => {
    const path = new URL(req.url, 'http://localhost').pathname.replace(/\/+$/, '');
    if (path.startsWith('/uploads/') && uploads[path.slice(9)]) {
      res.writeHead(200, { 'Content-Type': uploads[path.slice(9)].type });
      return res.end(uploads[path.slice(9)].body);
    }
    const handler = routes[path];
    let status = 404, reply = { statusCode: 404, message: 'Not found' };
    if (handler) {
      try {
        [status, reply] = handler(parseBody(req, Buffer.concat(chunks)), req);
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
publicUrl = 'http://127.0.0.1:' + port + '/';
server.listen(port, '127.0.0.1', () => console.log('stand-in server on ' + publicUrl));
module.exports = { server, bayeux, state };
